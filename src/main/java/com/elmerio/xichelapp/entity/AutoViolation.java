package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A car's violation record: id, the Auto, a Total and the list of Violation entries. Total keeps
 * its own figures and is not computed from violations here, so the two can disagree if only one of
 * them is set. The violations getter returns the stored list itself.
 */
public class AutoViolation implements Serializable {

    private String _id;
    private Auto auto;
    private Total total;
    private List<Violation> violations;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public Total getTotal() {
        return total;
    }

    public void setTotal(Total total) {
        this.total = total;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }

    /**
     * The totals over a car's violations: how many, the points and the fine.
     */
    public static class Total implements Serializable {
        /**
         * All three ints read 0 until set, so an unset Total looks the same as a car with no
         * violations.
         */
        private int count;
        private int points;
        private int fine;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getFine() {
            return fine;
        }

        public void setFine(int fine) {
            this.fine = fine;
        }
    }
}
