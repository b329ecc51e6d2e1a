package com.calvara.app.config.parser;

import com.calvara.app.xmlcodec.XmlHandler;

/**
 * The plist handler of {@link GVPlistParser}: the same document format as the config reader's.
 */
public class PlistHandler extends XmlHandler {
}
