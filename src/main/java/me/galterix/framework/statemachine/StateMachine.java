/*
 * Fields current, destination and deferred are read and changed by dispatch and
 * performTransitions, and by start's posted runnable, all on the machine's own handler thread.
 * States and parents must be wired with addState and the initial state set before start, since
 * start only posts its work. transitionTo and deferMessage only record a request; it takes effect
 * when performTransitions runs after the current dispatch or start.
 */
package me.galterix.framework.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A hierarchical state machine run on its own thread: messages go to the current state and up
 * through its parents until one handles them; transitionTo moves after the message (or enter)
 * in progress, leaving states up to the common parent and entering down to the target, and
 * deferred messages are handled again after the next move.
 */
public class StateMachine {
	private final String name;
	private final Handler handler;
	private State current;
	private State initial;
	/**
	 * Holds the latest transitionTo target until performTransitions takes it; a second call before
	 * then replaces the first.
	 */
	private State destination;
	private boolean debug;
	/**
	 * Holds copies, because the Looper recycles each message once handleMessage returns.
	 */
	private final List<Message> deferred = new ArrayList<Message>();

	public StateMachine(String name) {
		this.name = name;
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
	}

	public void addRootState(State state) {
		addState(state, null);
	}

	public void addState(State state, State parent) {
		state.parent = parent;
	}

	public void setInitialState(State state) {
		initial = state;
	}

	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// path is root-first, so each parent's enter runs before its child's.
				for (State s : path(initial)) {
					s.enter();
				}
				current = initial;
				// Carries out any transitionTo that an enter call made.
				performTransitions();
			}
		});
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setDbg(boolean debug) {
		setDebug(debug);
	}

	public State getCurrentState() {
		return current;
	}

	public void transitionTo(State state) {
		destination = state;
	}

	public void deferMessage(Message message) {
		deferred.add(Message.obtain(message));
	}

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendEmptyMessageDelayed(int what, long delay) {
		handler.sendEmptyMessageDelayed(what, delay);
	}

	public void removeMessages(int what) {
		handler.removeMessages(what);
	}

	public void sendMessageWithArgs(int what, int arg1, int arg2, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	public void post(int what) {
		sendMessage(what);
	}

	public void post(int what, Object obj) {
		sendMessage(what, obj);
	}

	public void log(String msg) {
		if (debug) {
			Log.d(name, msg);
		}
	}

	public void logError(String msg) {
		Log.e(name, msg);
	}

	public void logError(String msg, Throwable t) {
		Log.e(name, msg, t);
	}

	public void logException(String msg, Throwable t) {
		Log.e(name, msg, t);
	}

	private void dispatch(Message msg) {
		State s = current;
		// Walks from the current state up through parents until one returns true; a null parent
		// ends the chain.
		while (s != null && !s.processMessage(msg)) {
			s = s.parent;
		}
		if (s == null) {
			log("unhandled message " + msg.what + " in " + current);
		}
		performTransitions();
	}

	private void performTransitions() {
		boolean moved = false;
		// Loops because an enter call may call transitionTo again, setting a new destination.
		while (destination != null) {
			State to = destination;
			destination = null;
			List<State> target = path(to);
			// Exits from the current state upward and stops at the first state that is also on the
			// target's path, the common ancestor, which stays entered. Example: current C under P
			// under R, target D under P: only C exits.
			for (State s = current; s != null && !target.contains(s); s = s.parent) {
				s.exit();
			}
			// Taken before current changes, so states shared with the old path are not entered
			// again; in the example only D enters.
			List<State> from = path(current);
			current = to;
			for (State s : target) {
				if (!from.contains(s)) {
					s.enter();
				}
			}
			moved = true;
		}
		if (moved) {
			// Going backward while pushing each message to the front keeps the deferred order: [A,
			// B] queues B, then A ahead of it, giving A then B.
			for (int i = deferred.size() - 1; i >= 0; i--) {
				handler.sendMessageAtFrontOfQueue(deferred.get(i));
			}
			deferred.clear();
		}
	}

	/** The states from the root down to this one. */
	private static List<State> path(State state) {
		List<State> list = new ArrayList<State>();
		for (State s = state; s != null; s = s.parent) {
			// Inserting at the front yields root-first order.
			list.add(0, s);
		}
		return list;
	}
}
