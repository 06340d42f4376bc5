package unnamed;

import android.support.v4.app.Fragment;

import com.hikvision.hikconnect.playui.common.source.PlaySource;

/**
 * An overlay component's page: a fragment over the play area, given its component when shown.
 */
public abstract class ComponentPage extends Fragment {

    private OverlayComponent component;

    public OverlayComponent getComponent() {
        return component;
    }

    public void setComponent(OverlayComponent component) {
        this.component = component;
    }

    /** The component's controller for the selected window. */
    public BaseComponentController getController() {
        return component == null ? null : component.getController(component.getPlaySource());
    }

    /** The page's selected source changed. */
    public void onPlaySourceChanged(PlaySource source) {
    }
}
