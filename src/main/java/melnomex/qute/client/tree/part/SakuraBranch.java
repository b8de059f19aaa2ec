package melnomex.qute.client.tree.part;

/**
 * Sakura branchs class <br/>
 * 桜の枝クラス<br>
 */
public class SakuraBranch extends CurvedBranch {
    /**
     * Inherits all behaviour from CurvedBranch.
     */
    SakuraBranch() {
    }
}
