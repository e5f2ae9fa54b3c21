package com.fenbetia;

/**
 * A helper class that runs a single task at most once at the time requested, and
 * only if{@link #cancel} hasn't since been called.
 */
class PendingTask
	implements Runnable
{
	final Controller owner;
	
	private PendingTask(Controller owner)
	{
		this.owner = owner;
	}

	/**
	 * Cancels the pending task, if any.
	 */
	void cancel()
	{
		if (this.isPending())
		{
			TaskExecutor.cancel(this);
			this.pending = null;
		}
	}

	void setPending(Runnable runnable)
	{
		this.pending = runnable;
	}

	/**
	 * Sets the pending task and schedules this object to run after{@code ms}.
	 */
	void postDelayed(Runnable runnable, long ms)
	{
		this.pending = runnable;
		TaskExecutor.schedule(this, ms);
	}

	/**
	 * Whether a task is currently pending.
	 */
	boolean isPending()
	{
		return (this.pending != null);
	}

	public void run()
	{
		try
		{
			final Runnable r;
			synchronized (owner)
			{
				r = this.pending;
				this.pending = null;
			}

			if (r != null)
				r.run();
		}
		catch (Throwable e)
		{
			owner.log.warnWithCause(logTag, e);
		}
	}

	private final static String logTag;
	
	private Runnable pending;
	
	static
	{
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; ++i)
		{
			final int key;
			switch (i % 5)
			{
			case 0:
				key = 42;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		logTag = new String(chars).intern();
	}

}
