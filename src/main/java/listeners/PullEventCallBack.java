package listeners;

/**
 * Callbacks for pull-down and pull-up events, each given the page to load.
 */
public interface PullEventCallBack {
    void pullDownEvent(int page);

    void pullUpEvent(int page);
}
