/*
 * Holds one string as a protobuf-lite message, written as field 1 and left off the wire when
 * empty. A static default instance, frozen when the class loads, seeds both the builder and the
 * lazily created parser. dynamicMethod is the single entry point the protobuf runtime calls to
 * create instances, merge, parse and fetch the parser. Callers build a message with
 * newBuilder().setItemId(...) and read it back with getValue().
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

public final class HintInfo extends GeneratedMessageLite<HintInfo, HintInfo.HintInfoBuilder> implements MessageLiteOrBuilder {
   private static final HintInfo defaultInstance;
   /**
    * Created on the first GET_PARSER request; volatile so the double-checked locking there hands
    * other threads a fully built parser.
    */
   private static volatile Parser<HintInfo> cachedParser;
   /**
    * The empty string stands for "unset": it is never null, and writeTo and getSerializedSize skip
    * it.
    */
   private String value = "";

   private HintInfo() {
   }

   public static Parser<HintInfo> parser() {
      return defaultInstance.getParserForType();
   }

   private void setValue(String value) {
      // Rejecting null here keeps every later isEmpty call and getValue free of null.
      Objects.requireNonNull(value);
      this.value = value;
   }

   public static HintInfo.HintInfoBuilder newBuilder() {
      // Starts from the default instance, so a new builder begins with an empty value.
      return (HintInfo.HintInfoBuilder)defaultInstance.toBuilder();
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
      // -1 means the size has not been computed yet; after the first call the stored number is
      // returned.
      if (cachedSize != -1) {
         return cachedSize;
      } else {
         byte initialSize = 0;
         int size = initialSize;
         if (!this.value.isEmpty()) {
            // For value "ab": one tag byte, one length byte and two data bytes give 4.
            size = 0 + CodedOutputStream.computeStringSize(1, this.getValue());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      HintInfo result;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HintInfo();
      // The runtime reads a non-null reply as "initialized"; the single string field has nothing
      // to check.
      case IS_INITIALIZED:
         return defaultInstance;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new HintInfo.HintInfoBuilder();
      case VISIT:
         Visitor visitor = (Visitor)arg0;
         HintInfo other = (HintInfo)arg1;
         // Each side counts as present only when non-empty, so the visitor can decide which string
         // to keep.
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
                  // 10 is (1 << 3) | 2, field 1 with the length-delimited wire type a string uses.
                  if (tag == 10) {
                     this.value = input.readStringRequireUtf8();
                  } else if (!input.skipField(tag)) {
                     done = true;
                  }
               } else {
                  done = true;
               }
            } catch (InvalidProtocolBufferException e) {
               // The partly filled message rides on the exception; it is wrapped unchecked because
               // dynamicMethod declares no IOException.
               e.setUnfinishedMessage(this);
               throw new RuntimeException(e);
            } catch (IOException e) {
               InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
               exception.setUnfinishedMessage(this);
               throw new RuntimeException(exception);
            }
         }
      // Parsing falls through to here and returns the default instance once the loop ends.
      case GET_DEFAULT_INSTANCE:
         result = defaultInstance;
         break;
      case GET_PARSER:
         if (cachedParser == null) {
            synchronized(HintInfo.class) {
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
      HintInfo instance = new HintInfo();
      defaultInstance = instance;
      // Freezing the shared default stops builders and parsers built on it from changing it.
      instance.makeImmutable();
   }

   public static final class HintInfoBuilder extends GeneratedMessageLite.Builder<HintInfo, HintInfo.HintInfoBuilder> implements MessageLiteOrBuilder {
      private HintInfoBuilder() {
         super(HintInfo.defaultInstance);
      }

      public HintInfo.HintInfoBuilder setItemId(String value) {
         // Gives the builder its own mutable copy first, so messages it already built keep their
         // old value.
         this.copyOnWrite();
         ((HintInfo)this.instance).setValue(value);
         return this;
      }
   }
}
