/*
 * Wraps a single string in a protobuf-lite message, encoded as field 1 and omitted when the string
 * is empty. The class holds a frozen default instance, made in the static block, from which both
 * builders and the lazily created parser are derived. The protobuf runtime drives creation,
 * merging, stream parsing and parser lookup through dynamicMethod. Values are set only via
 * newBuilder().setItemId(...) and read with getValue().
 */
package art.color.planet.paint.event;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.util.Objects;

public final class LikeClickInfo extends GeneratedMessageLite<LikeClickInfo, LikeClickInfo.LikeClickInfoBuilder> implements MessageLiteOrBuilder {
   private static final LikeClickInfo defaultInstance;
   /**
    * Filled on first use inside GET_PARSER; volatile so the double-checked lock publishes it
    * safely to other threads.
    */
   private static volatile Parser<LikeClickInfo> cachedParser;
   /**
    * Never null; an empty string is treated as not set and is not serialized.
    */
   private String value = "";

   private LikeClickInfo() {
   }

   public static Parser<LikeClickInfo> parser() {
      return defaultInstance.getParserForType();
   }

   private void setValue(String value) {
      // Null is refused at the only write path, so code that calls value.isEmpty() cannot hit
      // null.
      Objects.requireNonNull(value);
      this.value = value;
   }

   public static LikeClickInfo.LikeClickInfoBuilder newBuilder() {
      // Builders are derived from the empty default instance, so no value is set until setItemId
      // is called.
      return (LikeClickInfo.LikeClickInfoBuilder)defaultInstance.toBuilder();
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!this.value.isEmpty()) {
         output.writeString(1, this.getValue());
      }

   }

   @Override
   public int getSerializedSize() {
      int cachedSize = this.memoizedSerializedSize;
      // -1 flags a size not yet computed; after the first computation the stored size is reused.
      if (cachedSize != -1) {
         return cachedSize;
      } else {
         byte initialSize = 0;
         int size = initialSize;
         if (!this.value.isEmpty()) {
            // For "xyz": one tag byte, one length byte and three bytes of text give 5; an empty
            // value gives 0.
            size = 0 + CodedOutputStream.computeStringSize(1, this.getValue());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      LikeClickInfo result;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new LikeClickInfo();
      // A non-null return tells the runtime the message is initialized; a lone string field has no
      // required parts.
      case IS_INITIALIZED:
         return defaultInstance;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new LikeClickInfo.LikeClickInfoBuilder();
      case VISIT:
         Visitor visitor = (Visitor)arg0;
         LikeClickInfo other = (LikeClickInfo)arg1;
         // Presence flags are true only for non-empty strings, so the visitor can weigh each side
         // when choosing the result.
         this.value = visitor.visitString(this.value.isEmpty() ^ true, this.value, other.value.isEmpty() ^ true, other.value);
         MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
         return this;
      case MERGE_FROM_STREAM:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
         boolean done = false;

         // Field 1 (tag 10) holds the value; other fields are skipped until the end tag.
         while(!done) {
            try {
               int tag = input.readTag();
               if (tag != 0) {
                  // 10 encodes field number 1 shifted left by 3 and ORed with wire type 2, the
                  // length-delimited type for strings.
                  if (tag == 10) {
                     this.value = input.readStringRequireUtf8();
                  } else if (!input.skipField(tag)) {
                     done = true;
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               // Attaching this message keeps what was read so far reachable from the exception
               // before it is wrapped as unchecked.
               e.setUnfinishedMessage(this);
               throw new RuntimeException(e);
            } catch (IOException e) {
               InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
               exception.setUnfinishedMessage(this);
               throw new RuntimeException(exception);
            }
         }
      // When the read loop finishes, control falls through and the default instance is returned.
      case GET_DEFAULT_INSTANCE:
         result = defaultInstance;
         break;
      case GET_PARSER:
         if (cachedParser == null) {
            synchronized(LikeClickInfo.class) {
               if (cachedParser == null) {
                  cachedParser = new DefaultInstanceBasedParser(defaultInstance);
               }
            }
         }

         return cachedParser;
      default:
         throw new UnsupportedOperationException();
      }

      return result;
   }

   public String getValue() {
      return this.value;
   }

   static {
      LikeClickInfo instance = new LikeClickInfo();
      defaultInstance = instance;
      // The default is frozen because every builder and parser shares it.
      instance.makeImmutable();
   }

   public static final class LikeClickInfoBuilder extends GeneratedMessageLite.Builder<LikeClickInfo, LikeClickInfo.LikeClickInfoBuilder> implements MessageLiteOrBuilder {
      private LikeClickInfoBuilder() {
         super(LikeClickInfo.defaultInstance);
      }

      public LikeClickInfo.LikeClickInfoBuilder setItemId(String value) {
         // Copying before the write keeps instances already returned by build unchanged.
         this.copyOnWrite();
         ((LikeClickInfo)this.instance).setValue(value);
         return this;
      }
   }
}
