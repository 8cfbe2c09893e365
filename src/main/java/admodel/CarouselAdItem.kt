package admodel

/**
 * The carousel ad row at the top of a list.
 */
class CarouselAdItem
