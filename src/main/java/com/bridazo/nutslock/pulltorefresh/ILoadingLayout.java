/*
 * Defines a loading view whose State callers set and read, which receives float values through
 * onPull and reports its content size.
 */
package com.bridazo.nutslock.pulltorefresh;

public abstract interface ILoadingLayout
{
  public abstract void setState(State paramState);

  public abstract void onPull(float paramFloat);

  public abstract State getState();

  public abstract int getContentSize();

  public enum State
  {
    NONE,

    RESET,

    PULL_TO_REFRESH,

    RELEASE_TO_REFRESH,

    REFRESHING,

    @Deprecated LOADING, 

    NO_MORE_DATA;
  }
}
