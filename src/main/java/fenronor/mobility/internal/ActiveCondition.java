package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;

public final class ActiveCondition implements Condition {
  private MobilityCallback service;
  public ActiveCondition(MobilityCallback service) {
    this.service = service;
  }

  @Override
  public final boolean isSatisfied() {
    return service.isAllowed();
  }
}
