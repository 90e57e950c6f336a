package stickers;

/**
 * The type of PhotoEditActivity's stickerTextView field, which nothing sets or reads; text stickers
 * are StickerTextSprite objects.
 */
public class StickerTextView {
}
