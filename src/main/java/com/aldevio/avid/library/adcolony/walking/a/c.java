package com.aldevio.avid.library.adcolony.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued tasks one after another on a single-thread {@link ThreadPoolExecutor}.
 */
public class c implements b.a
{
	/**
	 * Pending tasks in arrival order; the head is polled when a slot frees up.
	 */
	private final ArrayDeque<b> c = new ArrayDeque<>();
	
	/**
	 * Null only while no task is running, so only then does b start one at once.
	 */
	private b d = null;
	
	private final BlockingQueue<Runnable> a = new LinkedBlockingQueue<>();
	
	private final ThreadPoolExecutor b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, a);
	
	/**
	 * Enqueues single task.<br/>
	 * Starts executing if there are no tasks running at this moment. Otherwise enqueues and performs later.
	 *
	 * @param task task which is being enqueued.
	 */
	public void b(final b task)
	{
		task.a(this);
		c.add(task);
		if (d == null)
		{
			a();
		}
	}
	
	/**
	 * Performs next task from queue.
	 */
	private void a()
	{
		// poll returns null on an empty queue, leaving d null so the next b call starts at once.
		d = c.poll();
		if (d != null)
		{
			d.a(b);
		}
	}
	
	@Override
	public void a(final b task)
	{
		// The task argument is ignored; clearing d lets a() take the next queued one.
		d = null;
		a();
	}
}
