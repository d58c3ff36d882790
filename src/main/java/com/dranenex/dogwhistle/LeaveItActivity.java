package com.dranenex.dogwhistle;

/**
 * A tip screen: its title names the command, and the manifest's parent makes its up arrow return
 * to the tips.
 */
public class LeaveItActivity extends BaseAdActivity {
}
