/*
 * Start and finish callbacks for a load, tagged by message code.
 */
package com.ralreno;

public interface ILoadMonitor {
  public static final int LOAD = 1;
  public static final int UNLOAD = 2;
  public void start(int msg);
  public void finish(int msg);
}
