/**
 * Tile that prints as RIVER + NONE whatever its links; _new copies keep this subclass.
 */
class NoRiverCell extends Cell {

    public NoRiverCell(String name) {
        super(name);
    }

    public Cell _new() {
        return new NoRiverCell(name);
    }

    public boolean equals(Cell other) {
        return false;
    }

    public String toString() {
        return "RIVER + NONE";
    }
}
