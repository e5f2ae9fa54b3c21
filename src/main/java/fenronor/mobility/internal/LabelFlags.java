package fenronor.mobility.internal;

import fenronor.pd.service.accelerometerlabeling.Label;

// Decides whether a label is enabled.
public interface LabelFlags {
    boolean isEnabled(Label label);
}
