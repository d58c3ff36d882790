package com.dranenex.dogwhistle;

/**
 * A tip screen: its title names the command.
 */
public class SitActivity extends BaseAdActivity {
}
