/*
 * Pairs an int request state with an optional payload, which stays null when built with the
 * state-only constructor; toString prints both.
 */
package art.color.planet.paint.model;

public class RequestDataModel<T> {
    private int requestState;
    private T data;

    public RequestDataModel(int requestState) {
        this.requestState = requestState;
    }


    public RequestDataModel(int requestState, T data) {
        this.requestState = requestState;
        this.data = data;
    }


    @Override
    public String toString() {
        return "RequestDataModel{" +
                "requestState=" + requestState +
                ", data=" + data +
                '}';
    }
}
