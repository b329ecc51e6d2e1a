package art.color.planet.paint.event;

import java.io.IOException;
import java.util.Objects;

/**
 * A message of six fields. Empty strings, zero level, false enabled and null detail are treated as
 * unset and skipped when writing and sizing.
 */
public final class ItemRecord extends d.d.d.k<ItemRecord, ItemRecord.BeginInfoBuilder> implements d.d.d.q {
    private boolean enabled;
    private int level;
    private String title = "";
    private String subtitle = "";
    private String description = "";
    /**
     * Null means unset. getDetail hides this by returning ItemDetail.getDefaultInstance(), so only
     * this field tells the two cases apart.
     */
    private ItemDetail detail;
    private static final ItemRecord defaultInstance = new ItemRecord();
    private static volatile d.d.d.s<ItemRecord> PARSER;

    public static final class BeginInfoBuilder extends d.d.d.k.b<ItemRecord, BeginInfoBuilder> implements d.d.d.q {
        private BeginInfoBuilder() {
            super(ItemRecord.defaultInstance);
        }

        public BeginInfoBuilder setDescription(String str) {
            i();
            ((ItemRecord) this.b).setDescription(str);
            return this;
        }

        public BeginInfoBuilder setSubtitle(String str) {
            i();
            ((ItemRecord) this.b).setSubtitle(str);
            return this;
        }

        public BeginInfoBuilder setEnabled(boolean enabled) {
            i();
            ((ItemRecord) this.b).setEnabled(enabled);
            return this;
        }

        public BeginInfoBuilder setLevel(int level) {
            i();
            ((ItemRecord) this.b).setLevel(level);
            return this;
        }

        public BeginInfoBuilder setDetail(ItemDetail.Builder builder) {
            i();
            ((ItemRecord) this.b).setDetail(builder);
            return this;
        }

        public BeginInfoBuilder setTitle(String str) {
            i();
            ((ItemRecord) this.b).setTitle(str);
            return this;
        }
    }

    static {
        defaultInstance.o();
    }

    private ItemRecord() {
    }

    public static BeginInfoBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static d.d.d.s<ItemRecord> getParser() {
        return defaultInstance.getParserForType();
    }

    private void setDescription(String str) {
        Objects.requireNonNull(str);
        this.description = str;
    }

    private void setSubtitle(String str) {
        Objects.requireNonNull(str);
        this.subtitle = str;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    /**
     * builder.build() runs here, so a null builder throws NullPointerException.
     */
    private void setDetail(ItemDetail.Builder builder) {
        this.detail = builder.build();
    }

    private void setTitle(String str) {
        Objects.requireNonNull(str);
        this.title = str;
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Never returns null, because an unset detail yields the default instance.
     */
    public ItemDetail getDetail() {
        ItemDetail itemDetail = this.detail;
        return itemDetail == null ? ItemDetail.getDefaultInstance() : itemDetail;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void a(d.d.d.g_2 output) throws IOException {
        // The skip conditions and field numbers 1 to 6 must match getSerializedSize and the tags
        // in MERGE_FROM_STREAM.
        if (!this.title.isEmpty()) {
            output.H(1, getTitle());
        }
        int level = this.level;
        if (level != 0) {
            output.E(2, level);
        }
        boolean enabled = this.enabled;
        if (enabled) {
            output.y(3, enabled);
        }
        if (!this.subtitle.isEmpty()) {
            output.H(4, getSubtitle());
        }
        if (!this.description.isEmpty()) {
            output.H(5, getDescription());
        }
        // Tests the field rather than getDetail(), so an unset detail is skipped instead of being
        // written as the default instance.
        if (this.detail != null) {
            output.G(6, getDetail());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. Once stored, the sum is returned without rechecking fields.
        int cached = this.c;
        if (cached != -1) {
            return cached;
        }
        int size = !this.title.isEmpty() ? 0 + d.d.d.g_2.q(1, getTitle()) : 0;
        int level = this.level;
        if (level != 0) {
            size += d.d.d.g_2.l(2, level);
        }
        boolean enabled = this.enabled;
        if (enabled) {
            size += d.d.d.g_2.d(3, enabled);
        }
        if (!this.subtitle.isEmpty()) {
            size += d.d.d.g_2.q(4, getSubtitle());
        }
        if (!this.description.isEmpty()) {
            size += d.d.d.g_2.q(5, getDescription());
        }
        if (this.detail != null) {
            size += d.d.d.g_2.o(6, getDetail());
        }
        this.c = size;
        return size;
    }

    @Override // d.d.d.k
    protected final Object i(d.d.d.k.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ItemRecord();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new BeginInfoBuilder();
            case VISIT:
                d.d.d.k.j visitor = (d.d.d.k.j) arg0;
                ItemRecord itemRecord = (ItemRecord) arg1;
                boolean hasTitle = !this.title.isEmpty();
                String str = this.title;
                boolean otherHasTitle = !itemRecord.title.isEmpty();
                String str2 = itemRecord.title;
                this.title = visitor.g(hasTitle, str, otherHasTitle, str2);
                int level = this.level;
                boolean hasLevel = level != 0;
                int otherLevel = itemRecord.level;
                this.level = visitor.f(hasLevel, level, otherLevel != 0, otherLevel);
                // enabled serves as both presence flag and value, so false counts as absent.
                boolean enabled = this.enabled;
                boolean otherEnabled = itemRecord.enabled;
                this.enabled = visitor.d(enabled, enabled, otherEnabled, otherEnabled);
                boolean hasSubtitle = !this.subtitle.isEmpty();
                String str3 = this.subtitle;
                boolean otherHasSubtitle = !itemRecord.subtitle.isEmpty();
                String str4 = itemRecord.subtitle;
                this.subtitle = visitor.g(hasSubtitle, str3, otherHasSubtitle, str4);
                boolean hasDescription = !this.description.isEmpty();
                String str5 = this.description;
                boolean otherHasDescription = !itemRecord.description.isEmpty();
                String str6 = itemRecord.description;
                this.description = visitor.g(hasDescription, str5, otherHasDescription, str6);
                this.detail = visitor.e(this.detail, itemRecord.detail);
                if (visitor != d.d.d.k.h.a) {
                    return this;
                }
                return this;
            case MERGE_FROM_STREAM:
                d.d.d.f_2 input = (d.d.d.f_2) arg0;
                d.d.d.i registry = (d.d.d.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A tag is the field number times 8 plus the wire type. So 10, 34, 42
                            // and 50 are fields 1, 4, 5 and 6 with type 2, and 16 and 24 are
                            // fields 2 and 3 with type 0. A tag of 0 ends input.
                            int tag = input.v();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.title = input.u();
                            } else if (tag == 16) {
                                this.level = input.l();
                            } else if (tag == 24) {
                                this.enabled = input.h();
                            } else if (tag == 34) {
                                this.subtitle = input.u();
                            } else if (tag == 42) {
                                this.description = input.u();
                            } else if (tag == 50) {
                                // When detail is already set, the parsed value does not simply
                                // replace it. A builder made from the current value takes it
                                // through builder.l, and builder.g's result is stored.
                                d.d.d.k current = this.detail;
                                d.d.d.k.b builder = null;
                                if (current != null) {
                                    builder = (ItemDetail.Builder) current.toBuilder();
                                }
                                ItemDetail itemDetail = input.m(ItemDetail.getParser(), registry);
                                this.detail = itemDetail;
                                if (builder != null) {
                                    builder.l(itemDetail);
                                    this.detail = (ItemDetail) builder.g();
                                }
                            } else if (!input.y(tag)) {
                                // Reached when input.y returns false for an unmatched tag, and
                                // reading then stops.
                                done = true;
                            }
                        } catch (d.d.d.m e) {
                            // Parse failures leave as a RuntimeException wrapping d.d.d.m, which
                            // callers must catch as unchecked.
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
            // Once the loop ends, execution falls through and returns defaultInstance, not this.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // A volatile read outside the lock, then a recheck inside it, gives one shared
                // parser that is fully built before other threads can see it.
                if (PARSER == null) {
                    synchronized (ItemRecord.class) {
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
