package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * Outcome of a process run: whether it failed with an exception, its exit code and its output.
 */
public class ProcessResult implements Serializable {
        private boolean _isException;
        private int _exit; 
        private String _result; 

        public ProcessResult(boolean isException
                            ,int exit
                            ,String result) 
        { 
            _isException=isException; 
            _exit=exit;
            _result=result;
        }

        public boolean isException()
        { return _isException; } 

        public int getExit()
        { return _exit; } 

        public String getResult()
        { return _result; } 
    }
