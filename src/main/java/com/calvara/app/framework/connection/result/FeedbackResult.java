package com.calvara.app.framework.connection.result;

/**
 * Type argument for the feedback response; the server sends nothing beyond the ResultData wrapper,
 * so it has no fields.
 */
public class FeedbackResult {
    // feedback result has no specific contents.
}
