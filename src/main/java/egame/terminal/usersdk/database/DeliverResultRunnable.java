/*
 * Runs the last step of a request task and passes its response or error to the task's deliverer,
 * together with the entry data. The task keeps the cache, entry, request information and
 * deliverer.
 */
package egame.terminal.usersdk.database;

class DeliverResultRunnable implements Runnable {

	private final Response result;

	private final Throwable error;

	final RequestTask owner;

	DeliverResultRunnable(RequestTask task, Response response, Throwable throwable) {
		this.owner = task;
		this.result = response;
		this.error = throwable;

	}

	@Override
	public void run() {
		// When the cache is on, the entry's data is refreshed from the cache under the request's
		// key first, so the deliverer sees what the cache currently holds.
		if (owner.cache.isEnabled()) {
			owner.entry.setData(owner.cache
					.get(owner.requestInfo.cacheKey));
		}
		// The response and the throwable are wrapped together in one Result, whichever of them was
		// set.
		owner.deliverer.deliver(owner.request, owner.entry.getData(), 
				new Result(result, error));
	}
}
