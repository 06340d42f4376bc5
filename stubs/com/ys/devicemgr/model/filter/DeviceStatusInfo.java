package com.ys.devicemgr.model.filter;

/**
 * Stand-in for the device SDK's status record of a device: the arm (or do-not-disturb) status and
 * optional values such as the door status. Filled from stubs/data/account.json.
 */
public class DeviceStatusInfo {

    /** 0 = disarmed (for a recorder: 1 = do-not-disturb on). */
    private int globalStatus;
    private Optionals optionals = new Optionals();

    public int getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    public Optionals getOptionals() {
        return optionals;
    }

    public static class Optionals {

        /** -1 = unknown, 0 = closed, 1 = open. */
        private int acsDoorStatus = -1;

        public int getAcsDoorStatus() {
            return acsDoorStatus;
        }

        public void setAcsDoorStatus(int acsDoorStatus) {
            this.acsDoorStatus = acsDoorStatus;
        }
    }
}
