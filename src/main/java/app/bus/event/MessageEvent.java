/*
 * Mutable event holder with a type, a message and optional data. ScanErrorHandler posts it on the
 * EventBus.
 */
package app.bus.event;

import app.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class MessageEvent {
    public Object message;
    public Object messageType;
    public Object data;

    /**
     * Only messageType is set; message and data stay null.
     */
    public MessageEvent(Object messageType) {
        Intrinsics.checkNotNullParameter(messageType, "messageType");
        this.messageType = messageType;
    }

    /**
     * messageType comes first here, and both arguments must be non-null.
     */
    public MessageEvent(Object messageType, Object message) {
        Intrinsics.checkNotNullParameter(messageType, "messageType");
        Intrinsics.checkNotNullParameter(message, "message");
        this.messageType = messageType;
        this.message = message;
    }

    /**
     * The argument order differs from the two-argument form: message comes first and messageType
     * second. None of the three values is null-checked.
     */
    public MessageEvent(Object message, Object messageType, Object data) {
        this.message = message;
        this.messageType = messageType;
        this.data = data;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null, because StringBuilder.append does that for
        // null objects.
        return CommonHelpers.newBuilderWithString("MessageEvent(message=").append(this.message).append(", messageType=").append(this.messageType).append(", data=").append(this.data).append(')').toString();
    }
}
