package listeners;

/**
 * Callbacks for pull-down and pull-up events, each given a position.
 */
public interface PullEventCallBack {
    void pullDownEvent(int pos);

    void pullUpEvent(int pos);
}
