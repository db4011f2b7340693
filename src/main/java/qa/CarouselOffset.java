package qa;

/** Where the carousel keeps its current item: at the start edge or in the centre. */
public enum CarouselOffset {
    START,
    CENTER
}
