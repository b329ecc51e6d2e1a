package art.color.planet.paint.event;

import java.io.IOException;
import java.util.Objects;

/**
 * A message with five scalar fields. A zero int or empty text counts as unset, so it is neither
 * written nor counted in the size.
 */
public final class ItemAction extends d.d.d.k<ItemAction, ItemAction.AssetChangeInfoBuilder> implements d.d.d.q {
    private int actionType;
    private int channelId;
    private int hintType;
    private int index;
    private String text = "";
    /**
     * newBuilder, getParser and several switch cases all return this shared instance or start from
     * it.
     */
    private static final ItemAction defaultInstance = new ItemAction();
    private static volatile d.d.d.s<ItemAction> PARSER;

    /**
     * Every setter runs i() before writing through this.b, then returns this for chaining. Keep
     * that order in new setters.
     */
    public static final class AssetChangeInfoBuilder extends d.d.d.k.b<ItemAction, AssetChangeInfoBuilder> implements d.d.d.q {
        private AssetChangeInfoBuilder() {
            super(ItemAction.defaultInstance);
        }

        public AssetChangeInfoBuilder setHintType(PaintSource paintSource) {
            i();
            ((ItemAction) this.b).setHintType(paintSource);
            return this;
        }

        public AssetChangeInfoBuilder setActionType(PaintOp paintOp) {
            i();
            ((ItemAction) this.b).setActionType(paintOp);
            return this;
        }

        public AssetChangeInfoBuilder setChannelId(int channelId) {
            i();
            ((ItemAction) this.b).setChannelId(channelId);
            return this;
        }

        public AssetChangeInfoBuilder setIndex(int index) {
            i();
            ((ItemAction) this.b).setIndex(index);
            return this;
        }

        public AssetChangeInfoBuilder setText(String str) {
            i();
            ((ItemAction) this.b).setText(str);
            return this;
        }
    }

    public enum PaintOp implements d.d.d.l.a {
        UNKNOWN(0),
        GET(1),
        CONSUME(2),
        UNRECOGNIZED(-1);
        
        private final int number;

        PaintOp(int number) {
            this.number = number;
        }

        public final int d() {
            return this.number;
        }
    }

    public enum PaintSource implements d.d.d.l.a {
        UNKNOWN_TYPE(0),
        HINT(1),
        UNRECOGNIZED(-1);
        
        private final int number;

        PaintSource(int number) {
            this.number = number;
        }

        public final int d() {
            return this.number;
        }
    }

    static {
        defaultInstance.o();
    }

    private ItemAction() {
    }

    public static AssetChangeInfoBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static d.d.d.s<ItemAction> getParser() {
        return defaultInstance.getParserForType();
    }

    /**
     * Stores the enum's number, not the constant, and a null argument throws NullPointerException.
     * UNRECOGNIZED stores -1, which differs from 0 and so is written.
     */
    private void setHintType(PaintSource paintSource) {
        Objects.requireNonNull(paintSource);
        this.hintType = paintSource.d();
    }

    private void setActionType(PaintOp paintOp) {
        Objects.requireNonNull(paintOp);
        this.actionType = paintOp.d();
    }

    private void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    /**
     * Null is rejected, so pass an empty string to leave text unwritten.
     */
    private void setText(String str) {
        Objects.requireNonNull(str);
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void a(d.d.d.g_2 output) throws IOException {
        // Field numbers 1 to 5 here must match the skip checks in getSerializedSize and the tags
        // read in MERGE_FROM_STREAM, or sizes and parsing drift apart.
        int index = this.index;
        if (index != 0) {
            output.E(1, index);
        }
        int channelId = this.channelId;
        if (channelId != 0) {
            output.E(2, channelId);
        }
        if (this.hintType != PaintSource.UNKNOWN_TYPE.d()) {
            output.A(3, this.hintType);
        }
        if (this.actionType != PaintOp.UNKNOWN.d()) {
            output.A(4, this.actionType);
        }
        if (!this.text.isEmpty()) {
            output.H(5, getText());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. After the first call, the stored sum is returned
        // without rereading fields.
        int cached = this.c;
        if (cached != -1) {
            return cached;
        }
        int index = this.index;
        int size = index != 0 ? 0 + d.d.d.g_2.l(1, index) : 0;
        int channelId = this.channelId;
        if (channelId != 0) {
            size += d.d.d.g_2.l(2, channelId);
        }
        if (this.hintType != PaintSource.UNKNOWN_TYPE.d()) {
            size += d.d.d.g_2.h(3, this.hintType);
        }
        if (this.actionType != PaintOp.UNKNOWN.d()) {
            size += d.d.d.g_2.h(4, this.actionType);
        }
        if (!this.text.isEmpty()) {
            size += d.d.d.g_2.q(5, getText());
        }
        this.c = size;
        return size;
    }

    @Override // d.d.d.k
    protected final Object i(d.d.d.k.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ItemAction();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new AssetChangeInfoBuilder();
            case VISIT:
                // On both sides, zero or empty is passed as the field being absent.
                d.d.d.k.j visitor = (d.d.d.k.j) arg0;
                ItemAction other = (ItemAction) arg1;
                int index = this.index;
                boolean hasIndex = index != 0;
                int otherIndex = other.index;
                this.index = visitor.f(hasIndex, index, otherIndex != 0, otherIndex);
                int channelId = this.channelId;
                boolean hasChannelId = channelId != 0;
                int otherChannelId = other.channelId;
                this.channelId = visitor.f(hasChannelId, channelId, otherChannelId != 0, otherChannelId);
                int hintType = this.hintType;
                boolean hasHintType = hintType != 0;
                int otherHintType = other.hintType;
                this.hintType = visitor.f(hasHintType, hintType, otherHintType != 0, otherHintType);
                int actionType = this.actionType;
                boolean hasActionType = actionType != 0;
                int otherActionType = other.actionType;
                this.actionType = visitor.f(hasActionType, actionType, otherActionType != 0, otherActionType);
                boolean hasText = !this.text.isEmpty();
                String str = this.text;
                boolean otherHasText = !other.text.isEmpty();
                String str2 = other.text;
                this.text = visitor.g(hasText, str, otherHasText, str2);
                if (visitor == d.d.d.k.h.a) {
                }
                return this;
            case MERGE_FROM_STREAM:
                d.d.d.f_2 input = (d.d.d.f_2) arg0;
                d.d.d.i registry = (d.d.d.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A tag is the field number shifted left three bits plus the wire
                            // type. So 8, 16, 24 and 32 are fields 1 to 4 with type 0, and 42 is
                            // field 5 with type 2. A tag of 0 ends input.
                            int tag = input.v();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.index = input.l();
                            } else if (tag == 16) {
                                this.channelId = input.l();
                            } else if (tag == 24) {
                                this.hintType = input.j();
                            } else if (tag == 32) {
                                this.actionType = input.j();
                            } else if (tag == 42) {
                                this.text = input.u();
                            } else if (!input.y(tag)) {
                                // Reached when input.y returns false for an unmatched tag, and
                                // reading then stops rather than failing.
                                done = true;
                            }
                        } catch (d.d.d.m e) {
                            // Both failure paths rethrow unchecked. An IOException's message is
                            // first copied into a new d.d.d.m.
                            e.h(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            String message = e.getMessage();
                            d.d.d.m exception = new d.d.d.m(message);
                            exception.h(this);
                            throw new RuntimeException(exception);
                        }
                    } finally {
                    }
                }
            // After the loop, control falls through here and the call returns defaultInstance.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // PARSER is volatile, so the unlocked first read sees a fully built object. The
                // second check under the lock keeps it to one instance.
                if (PARSER == null) {
                    synchronized (ItemAction.class) {
                        if (PARSER == null) {
                            PARSER = new d.d.d.k.c_2<>(defaultInstance);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }
}
