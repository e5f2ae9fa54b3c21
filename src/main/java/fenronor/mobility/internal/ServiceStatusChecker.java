package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;

public final class ServiceStatusChecker implements Condition {
    private MobilityCallback service;

    public ServiceStatusChecker(MobilityCallback target) {
        this.service = target;
    }

    @Override // fenronor.mobility.internal.Condition
    public final boolean isSatisfied() {
        return this.service.isTracking();
    }
}
