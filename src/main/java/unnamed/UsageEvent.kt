package unnamed

/**
 * A use of a feature counted by the analytics log, by its event id.
 */
class UsageEvent(id: Int) : AnalyticsEvent(id)
