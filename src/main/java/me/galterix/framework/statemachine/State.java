package me.galterix.framework.statemachine;

import android.os.Message;

/**
 * A state of a StateMachine: entered and left as the machine moves, and asked first for each
 * message; one it doesn't handle goes on to its parent.
 */
public class State {
	State parent;

	public void enter() {
	}

	public void exit() {
	}

	public boolean processMessage(Message message) {
		return false;
	}
}
