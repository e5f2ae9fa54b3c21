package fenronor.mobility.internal;

public final class AlwaysFalseCheck implements Equivalent {

	@Override
	public final boolean differsFrom(final Equivalent other) {
		return false;
	}

}
