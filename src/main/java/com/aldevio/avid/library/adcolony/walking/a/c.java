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
	private final ArrayDeque<b> pendingTasks = new ArrayDeque<>();
	
	/**
	 * Null only while no task is running, so only then does b start one at once.
	 */
	private b runningTask = null;
	
	private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
	
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
	
	/**
	 * Enqueues single task.<br/>
	 * Starts executing if there are no tasks running at this moment. Otherwise enqueues and performs later.
	 *
	 * @param task task which is being enqueued.
	 */
	public void b(final b task)
	{
		task.a(this);
		pendingTasks.add(task);
		if (runningTask == null)
		{
			runNext();
		}
	}
	
	/**
	 * Performs next task from queue.
	 */
	private void runNext()
	{
		// poll returns null on an empty queue, leaving runningTask null so the next b call starts
		// at once.
		runningTask = pendingTasks.poll();
		if (runningTask != null)
		{
			runningTask.a(executor);
		}
	}
	
	@Override
	public void a(final b task)
	{
		// The task argument is ignored; clearing runningTask lets runNext() take the next queued one.
		runningTask = null;
		runNext();
	}
}
