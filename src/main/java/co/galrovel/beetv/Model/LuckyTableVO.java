/*
 * Wraps a list of selected strings and counts constructions in a shared static counter.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.List;

public class LuckyTableVO implements Serializable, Cloneable {

    /**
     * Public, mutable and shared by all instances. It starts at 1461 and each constructor call
     * adds one, so after two constructions it reads 1463.
     */
    public static int ID_LUCKY = 1461;

    private List<String> selectLuckyTable;

    public LuckyTableVO(final List<String> selectLuckyTable) {
        ID_LUCKY++;
        this.selectLuckyTable = selectLuckyTable;
    }

    /**
     * super.clone makes a shallow copy that shares selectLuckyTable with the original. Because
     * clone bypasses constructors, ID_LUCKY stays unchanged. The catch would only run if the class
     * were not Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<String> getSelectLuckyTable() {
        return selectLuckyTable;
    }

    public void setSelectLuckyTable(List<String> selectLuckyTable) {
        this.selectLuckyTable = selectLuckyTable;
    }

    @Override
    public String toString() {
        return "LuckyTableVO{" +
                "selectLuckyTable=" + selectLuckyTable +
                '}';
    }
}
