/**
 * Names the four grid directions: up, down, left and right.
 */
enum Connections {
    UP, DOWN, LEFT, RIGHT
}
