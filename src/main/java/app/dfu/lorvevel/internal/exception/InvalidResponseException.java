package app.dfu.lorvevel.internal.exception;


/** The device answered a DFU command with a response that does not fit the command. */
public class InvalidResponseException extends Exception {
    private final byte[] response;
    private final int expectedOpCode;
    private final byte[] request;

    /** @param expectedOpCode the op code (or minimum length) the response should have carried */
    public InvalidResponseException(String message, byte[] response, int expectedOpCode) {
        super(message);
        this.response = response != null ? response : new byte[0];
        this.expectedOpCode = expectedOpCode;
        this.request = null;
    }

    /** @param request the command the response was expected for */
    public InvalidResponseException(String message, byte[] response, byte[] request) {
        super(message);
        this.response = response != null ? response : new byte[0];
        this.expectedOpCode = request != null && request.length > 0 ? request[0] & 0xFF : -1;
        this.request = request;
    }

    public byte[] getResponse() {
        return response;
    }

    public int getExpectedOpCode() {
        return expectedOpCode;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder(String.valueOf(super.getMessage()));
        sb.append(" (response: ").append(toHex(response));
        if (request != null) {
            sb.append(", request: ").append(toHex(request));
        } else {
            sb.append(", expected: 0x").append(Integer.toHexString(expectedOpCode));
        }
        return sb.append(")").toString();
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
