/*
 * Immutable value object holding twelve nullable client details, from SDK version and model
 * through locale, country, MCC/MNC and application build, created through the nested builder b.
 * Its single-letter accessors override those of a and follow the field names in alphabetical
 * order, from b for applicationBuild to m for sdkVersion. The builder's setters reuse the same
 * letters. equals, hashCode and toString all cover the twelve fields.
 */
package com.google.android.datatransport.cct.f;

import androidx.annotation.Nullable;

final class c_2 extends a {
  /**
   * Every field is final and set once in the constructor; the object itself has no setters.
   */
  private final Integer sdkVersion;
  private final String model;
  private final String hardware;
  private final String device;
  private final String product;
  private final String osBuild;
  private final String manufacturer;
  private final String fingerprint;
  private final String locale;
  private final String country;
  private final String mccMnc;
  private final String applicationBuild;

  /**
   * Private, so in this code only the builder's a() creates instances; values are stored as given,
   * nulls included.
   */
  private c_2(
      @Nullable Integer sdkVersion,
      @Nullable String model,
      @Nullable String hardware,
      @Nullable String device,
      @Nullable String product,
      @Nullable String osBuild,
      @Nullable String manufacturer,
      @Nullable String fingerprint,
      @Nullable String locale,
      @Nullable String country,
      @Nullable String mccMnc,
      @Nullable String applicationBuild) {
    this.sdkVersion = sdkVersion;
    this.model = model;
    this.hardware = hardware;
    this.device = device;
    this.product = product;
    this.osBuild = osBuild;
    this.manufacturer = manufacturer;
    this.fingerprint = fingerprint;
    this.locale = locale;
    this.country = country;
    this.mccMnc = mccMnc;
    this.applicationBuild = applicationBuild;
  }

  @Nullable
  @Override
  public String b() {
    return applicationBuild;
  }

  @Nullable
  @Override
  public String c() {
    return country;
  }

  @Nullable
  @Override
  public String d() {
    return device;
  }

  @Nullable
  @Override
  public String e() {
    return fingerprint;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      // A same-reference check returns before any field comparison.
      return true;
    }
    // Any instance of a is accepted and read through its accessors, so another subclass holding
    // equal values compares equal. Each pair matches when both are null or equals holds.
    if (o instanceof a) {
      a that = (a) o;
      return (sdkVersion == null
              ? that.m() == null
              : sdkVersion.equals(that.m()))
          && (model == null ? that.j() == null : model.equals(that.j()))
          && (hardware == null ? that.f() == null : hardware.equals(that.f()))
          && (device == null ? that.d() == null : device.equals(that.d()))
          && (product == null ? that.l() == null : product.equals(that.l()))
          && (osBuild == null ? that.k() == null : osBuild.equals(that.k()))
          && (manufacturer == null
              ? that.h() == null
              : manufacturer.equals(that.h()))
          && (fingerprint == null
              ? that.e() == null
              : fingerprint.equals(that.e()))
          && (locale == null ? that.g() == null : locale.equals(that.g()))
          && (country == null ? that.c() == null : country.equals(that.c()))
          && (mccMnc == null ? that.i() == null : mccMnc.equals(that.i()))
          && (applicationBuild == null
              ? that.b() == null
              : applicationBuild.equals(that.b()));
    }
    // Anything that is not an a, null included, is never equal.
    return false;
  }

  @Nullable
  @Override
  public String f() {
    return hardware;
  }

  @Nullable
  @Override
  public String g() {
    return locale;
  }

  @Nullable
  @Override
  public String h() {
    return manufacturer;
  }

  @Nullable
  @Override
  public String i() {
    return mccMnc;
  }

  @Override
  public int hashCode() {
    // Folds the fields in constructor order: multiply by 1000003, then XOR the field's hash, with
    // null counting as 0; int arithmetic wraps on overflow. Example: with sdkVersion 1, the first
    // step gives 1 * 1000003 = 1000003, then XOR 1 = 1000002. Reordering the fields changes every
    // hash, and any field added to equals must be added here too.
    int h = 1;
    h *= 1000003;
    h ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
    h *= 1000003;
    h ^= (model == null) ? 0 : model.hashCode();
    h *= 1000003;
    h ^= (hardware == null) ? 0 : hardware.hashCode();
    h *= 1000003;
    h ^= (device == null) ? 0 : device.hashCode();
    h *= 1000003;
    h ^= (product == null) ? 0 : product.hashCode();
    h *= 1000003;
    h ^= (osBuild == null) ? 0 : osBuild.hashCode();
    h *= 1000003;
    h ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
    h *= 1000003;
    h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
    h *= 1000003;
    h ^= (locale == null) ? 0 : locale.hashCode();
    h *= 1000003;
    h ^= (country == null) ? 0 : country.hashCode();
    h *= 1000003;
    h ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
    h *= 1000003;
    h ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
    return h;
  }

  @Nullable
  @Override
  public String j() {
    return model;
  }

  @Nullable
  @Override
  public String k() {
    return osBuild;
  }

  @Nullable
  @Override
  public String l() {
    return product;
  }

  @Nullable
  @Override
  public Integer m() {
    return sdkVersion;
  }

  @Override
  public String toString() {
    // Null fields print as the text null through string concatenation.
    return "AndroidClientInfo{"
        + "sdkVersion="
        + sdkVersion
        + ", "
        + "model="
        + model
        + ", "
        + "hardware="
        + hardware
        + ", "
        + "device="
        + device
        + ", "
        + "product="
        + product
        + ", "
        + "osBuild="
        + osBuild
        + ", "
        + "manufacturer="
        + manufacturer
        + ", "
        + "fingerprint="
        + fingerprint
        + ", "
        + "locale="
        + locale
        + ", "
        + "country="
        + country
        + ", "
        + "mccMnc="
        + mccMnc
        + ", "
        + "applicationBuild="
        + applicationBuild
        + "}";
  }

  /**
   * Mutable builder whose fields all start null. Setters store the value, null included, and
   * return this for chaining. No field is required, and each call to a() yields a new, independent
   * object from the current values.
   */
  static final class b extends a.a_2 {
    private Integer sdkVersion;
    private String model;
    private String hardware;
    private String device;
    private String product;
    private String osBuild;
    private String manufacturer;
    private String fingerprint;
    private String locale;
    private String country;
    private String mccMnc;
    private String applicationBuild;

    b() {}

    @Override
    public a a() {
      // Arguments follow the constructor order, not the alphabetical setter letters; swapping two
      // String arguments here would still compile but mislabel the fields.
      return new c_2(
          sdkVersion,
          model,
          hardware,
          device,
          product,
          osBuild,
          manufacturer,
          fingerprint,
          locale,
          country,
          mccMnc,
          applicationBuild);
    }

    @Override
    public a.a_2 b(@Nullable String applicationBuild) {
      this.applicationBuild = applicationBuild;
      // Returning this lets calls chain, for example new b().m(29).j(model).a().
      return this;
    }

    @Override
    public a.a_2 c(@Nullable String country) {
      this.country = country;
      return this;
    }

    @Override
    public a.a_2 d(@Nullable String device) {
      this.device = device;
      return this;
    }

    @Override
    public a.a_2 e(@Nullable String fingerprint) {
      this.fingerprint = fingerprint;
      return this;
    }

    @Override
    public a.a_2 f(@Nullable String hardware) {
      this.hardware = hardware;
      return this;
    }

    @Override
    public a.a_2 g(@Nullable String locale) {
      this.locale = locale;
      return this;
    }

    @Override
    public a.a_2 h(@Nullable String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    @Override
    public a.a_2 i(@Nullable String mccMnc) {
      this.mccMnc = mccMnc;
      return this;
    }

    @Override
    public a.a_2 j(@Nullable String model) {
      this.model = model;
      return this;
    }

    @Override
    public a.a_2 k(@Nullable String osBuild) {
      this.osBuild = osBuild;
      return this;
    }

    @Override
    public a.a_2 l(@Nullable String product) {
      this.product = product;
      return this;
    }

    @Override
    public a.a_2 m(@Nullable Integer sdkVersion) {
      // sdkVersion is the only Integer field; all the others are Strings.
      this.sdkVersion = sdkVersion;
      return this;
    }
  }
}
