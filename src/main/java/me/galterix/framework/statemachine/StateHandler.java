package me.galterix.framework.statemachine;

/**
 * The base of the states a machine's subclass writes.
 */
public class StateHandler extends State {
}
