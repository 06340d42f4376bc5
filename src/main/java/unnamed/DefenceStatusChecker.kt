package unnamed

/**
 * Whether this phone may arm and disarm devices: a stored setting, allowed until the account's
 * terminal check turns it off.
 */
object DefenceStatusChecker {

    fun isDefenceAllowed() = PreferenceItem.PREFERENCES.getBoolean(PreferenceItem.DEFENCE_ALLOWED.getKey(),
            PreferenceItem.DEFENCE_ALLOWED.defaultValue as Boolean)
}
