package com.fenbetia;

/**
 * A filter that accepts requests whose owner has the same id as this filter's owner.
 */
class MatchingFilter
	extends BaseFilter
{
	MatchingFilter(Session ses, CacheEntry e)
	{
		super(ses, e);
		this.ses = ses;
	}

	@Override
	public boolean matchesOwner(Request request)
	{
		return (owner.id() == request.owner().id());
	}

	final Session ses;
}
