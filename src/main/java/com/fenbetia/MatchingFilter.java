package com.fenbetia;

/**
 * A filter that accepts requests whose owner has the same id as this filter's owner.
 */
class MatchingFilter
	extends BaseFilter
{
	MatchingFilter(Session session, CacheEntry entry)
	{
		super(session, entry);
		this.session = session;
	}

	@Override
	public boolean matchesOwner(Request request)
	{
		return (owner.id() == request.owner().id());
	}

	final Session session;
}
