package com.torvalor.pathology.interfaces;

/*
*
* The implementation of this interface is responsible for handling the click events of the
* alert dialog (Positive / Negative Click)
*
* */
public interface CustomDialogConfirmationInterfaces {

    //Call This method to execute the event when user clicks positive button
    void callConfirmationDialogPositive();

    //Call This method to execute the event when user clicks negative button
    void callConfirmationDialogNegative();
}
