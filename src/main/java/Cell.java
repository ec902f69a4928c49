/*
 * Models one map tile as a name plus the directions it links to. relations is called once per cell
 * with its upper and left neighbours and writes links on both sides, so a cell's list is complete
 * only after its right and lower neighbours have also run.
 */
import java.util.ArrayList;

class Cell {

    public String name;

    public ArrayList<Connections> connections = new ArrayList<>();

    public Cell(String name) {
        this.name = name;
    }

    public Cell _new() {
        return new Cell(name);
    }

    /**
     * A cell links toward a neighbour when names match, unless the cell's own name starts with
     * NOT, which flips it; for example NOT_SEA beside FOREST gets UP or LEFT. The neighbour's side
     * uses the neighbour's own prefix.
     */
    public void relations(Cell up, Cell left) {

        if (up != null) {

            if (up.name.equals(name) ^ name.startsWith("NOT")) {
                connections.add(Connections.UP);
            }

            if (up.name.equals(name) ^ up.name.startsWith("NOT")) {
                up.connections.add(Connections.DOWN);
            }
        }

        if (left != null) {

            if (left.name.equals(name) ^ name.startsWith("NOT")) {
                connections.add(Connections.LEFT);
            }

            if (left.name.equals(name) ^ left.name.startsWith("NOT")) {
                left.connections.add(Connections.RIGHT);
            }
        }

    }

    @Override
    public String toString() {

        if (connections.size() == 0) {
            return this.name + " + NONE";
        }

        ArrayList<String> con = new ArrayList<>();
        connections.forEach(v -> con.add(v.toString()));

        return this.name + " + " + String.join(" + ", con);
    }
}
