/*
 * Stand-in for the vendor's native Java DFP runtime, which can't be had here.
 * It only has to load: the agent loads it and the JVM goes on.
 */
