package app.attachments;

/**
 * A stateless module object: the components and helpers that take it keep it only to say which
 * module they were built from. One shared instance serves the image cache configuration.
 */
public final class AttachmentIdParser {

    public static AttachmentIdParser instance;

    public AttachmentIdParser() {
    }
}
