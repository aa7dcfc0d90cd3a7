package setup;

import java.util.Vector;

/*
 * Egy feltételes színezés szabály szerkesztése; a sorokat a changeVectorCond kapja vissza.
 */
public class PopupWindowCond extends PopupWindow {

    public PopupWindowCond(Vector dataVectorCond, int row, SetupFrame frame) {
        // The fields and labels come from modelCond's columns instead of model's.
        super(dataVectorCond, row, frame, frame.modelCond);
    }

    @Override
    void changeVector(Vector v) {
        frame.changeVectorCond(v);
    }
}
