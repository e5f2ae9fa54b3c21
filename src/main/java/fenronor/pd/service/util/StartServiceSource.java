package fenronor.pd.service.util;

/**
 * Who started the service; its name() travels with the start intent.
 */
public enum StartServiceSource {
	ALARM_RECEIVER,
	c
}
