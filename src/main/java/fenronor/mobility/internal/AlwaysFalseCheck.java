package fenronor.mobility.internal;

public final class AlwaysFalseCheck implements Equivalent {

	@Override
	public final boolean isEquivalentTo(final Equivalent other) {
		return false;
	}

}
