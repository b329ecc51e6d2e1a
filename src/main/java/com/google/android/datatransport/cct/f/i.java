/*
 * Immutable value pair of a nullable networkType (o.c_2) and a nullable mobileSubtype (o.b), built
 * through the nested builder b. Accessor b() returns mobileSubtype and c() returns networkType,
 * and the builder's b and c setters match them. equals and hashCode cover both fields.
 */
package com.google.android.datatransport.cct.f;

import androidx.annotation.Nullable;

final class i extends o {
  private final o.c_2 networkType;
  private final o.b mobileSubtype;

  private i(
      @Nullable o.c_2 networkType, @Nullable o.b mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Nullable
  @Override
  public o.b b() {
    return mobileSubtype;
  }

  @Nullable
  @Override
  public o.c_2 c() {
    return networkType;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Any o is compared through its accessors; a field matches when both values are null or equals
    // holds.
    if (obj instanceof o) {
      o that = (o) obj;
      return (networkType == null
              ? that.c() == null
              : networkType.equals(that.c()))
          && (mobileSubtype == null
              ? that.b() == null
              : mobileSubtype.equals(that.b()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003, then XORs in a field's hash, with null adding 0. With both
    // fields null, only the two multiplications act on the starting 1.
    int h = 1;
    h *= 1000003;
    h ^= (networkType == null) ? 0 : networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType="
        + networkType
        + ", "
        + "mobileSubtype="
        + mobileSubtype
        + "}";
  }

  static final class b extends o.a {
    private o.c_2 networkType;
    private o.b mobileSubtype;

    b() {}

    @Override
    public o a() {
      // Each call builds a new object from the builder's current values, and either field may
      // still be null.
      return new i(networkType, mobileSubtype);
    }

    @Override
    public o.a b(@Nullable o.b mobileSubtype) {
      this.mobileSubtype = mobileSubtype;
      return this;
    }

    @Override
    public o.a c(@Nullable o.c_2 networkType) {
      this.networkType = networkType;
      return this;
    }
  }
}
