package com.beltara.mdp.Interface;

//Interface for updating configuration
public interface IUpdateConfigInterface {
    /**
     * Called after a server response has been parsed and both intervals have been set from it.
     */
    void ConfigurationUpdated();
}
