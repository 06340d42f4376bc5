package unnamed

/**
 * What a component's views and pages register with its controller to hear from it.
 */
interface ComponentCallback
