package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A component's controller for one play window, made by PlayComponent.createComponent. Views and pages
 * register callbacks with it; onCreateComponents runs once every component of the window is attached.
 */
public class BaseComponentController {

    private final PlayContext context;
    private final List<ComponentCallback> callbacks = new ArrayList<>();

    public BaseComponentController(PlayContext context) {
        this.context = context;
    }

    public PlayComponent getComponent() {
        return context.getComponent();
    }

    public List<ComponentCallback> getCallbacks() {
        return callbacks;
    }

    public void addCallback(ComponentCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ComponentCallback callback) {
        callbacks.remove(callback);
    }

    /** Every component of the window is attached: siblings can be looked up. Overrides call super. */
    public void onCreateComponents() {
    }

    /** The window is gone: nothing hears from this controller any more. Overrides call super. */
    public void onDestroyComponents() {
        callbacks.clear();
    }
}
