package ble.model.operation;

/** An operation on a device (such as connect or pair) and the result it ended with. */
public class OperationParam {
    public final int operation;
    public final int result;

    public OperationParam(int operation, int result) {
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        // For example, operation 1 and result 0 print as OperationParam{operation=1, result=0}.
        return "OperationParam{operation=" + operation + ", result=" + result + '}';
    }
}
