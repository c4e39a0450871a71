/*
 * Background worker that either builds a new monitoring chart tab or restarts an existing one;
 * which it does depends on whether a pane name was given. A new chart is built by GraphPane from
 * the host combo, the agent properties and the OIDs, optionally filled from an imported file. It
 * is then added to the main tab pane and to the GraphPaneRegistry list, which openInGraphPane
 * later searches by name. A restart clears the chart, reconnects to the agents, rebuilds one time
 * series per returned name and switches the pane to live updates. Each kind of failure clears the
 * status bar and shows a localized warning dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.EditableComboBox;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * 
 * 监控图表业务处理boss
 * 
 */
class GraphViewWorker extends Thread {
    /**
     * Parent for error dialogs; when it is null, showError centers them on the main frame.
     */
    private JPanel _tableViewPanel;

    // 监视图表Host选中框
	private EditableComboBox _addressCombo;
	
    /**
     * Used only when building a new GraphPane; openInGraphPane reads its agents from the address
     * combo instead.
     */
    private AgentProperties _agentProp;
    
    // 监视的oids
    private List _oids;
    
    // 监视图表名称
    private String _paneName;

    //  待处理oids的文件
    private File _fileToImport;

    /**
     * 监控图表业务boss
     * 
     * @param addressCombo	监视图表Host选中框
     * @param agentProp		节点属性信息
     * @param oids			监视oids
     */
    public GraphViewWorker( EditableComboBox addressCombo,AgentProperties agentProp,
                            List oids ) {
        // Leaves the pane name null, so run() takes the new-pane path.
        this(addressCombo,null,null,agentProp,oids);
    }
    
    /**
     * 构造方法
     * 
     * @param addressCombo	监视图表Host选中框
     * @param tableViewPanel	表格view
     * @param paneName		监视图表名称
     * @param agentProp		节点属性信息
     * @param oids			待处理的oids
     */
    public GraphViewWorker( EditableComboBox addressCombo,JPanel tableViewPanel,String paneName,
                            AgentProperties agentProp, List oids ) {
        this._addressCombo = addressCombo;
        this._tableViewPanel = tableViewPanel;
        this._paneName = paneName;
        this._agentProp = agentProp;
        this._oids = oids;
    }

    /**
     * 构造方法
     * @param fileToImport	待处理oids的文件
     */
    public GraphViewWorker( File fileToImport ) {
        // Delegates with nulls, so the pane name is null and run() creates a new pane; that pane
        // is filled from the file, and the file's name becomes the tab title.
        this(null,null,null);
        this._fileToImport = fileToImport;
    }

    /**
     * 错误消息提示
     * @param errMsg	错误消息
     */
	private void showError( String errMsg )
    {
        // When isNotSuppressed() is true and no table panel was given, one dialog appears on the
        // main frame; otherwise the dialog is shown on _tableViewPanel.
        boolean needCutOff = BasePanel.isNotSuppressed();
        if( _tableViewPanel == null ) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), errMsg, MibBrowserUtil.getString("Error"),
                                          JOptionPane.WARNING_MESSAGE);
            if( needCutOff ) {
                return;
            }
        }
        JOptionPane.showMessageDialog(_tableViewPanel, errMsg, MibBrowserUtil.getString("Error"),
                                      JOptionPane.WARNING_MESSAGE);
    }

	/**
	 * 启动监视值操作
	 */
	public void run() {
        // A null pane name selects building a new pane; whether openInGraphPane also runs
        // afterwards depends on BasePanel.isSuppressed() at start.
        boolean needCutOff = BasePanel.isSuppressed();
        if( _paneName == null ) {//新建
            openNewGraphPane();
            if( !needCutOff ) {
                return;
            }
        }
        openInGraphPane();// 打开图表

    }

    /**
     * 新建图表
     */
    public void openNewGraphPane()
    {
        // Catch order matters: NumberFormatException is a RuntimeException, so it must come before
        // the RuntimeException handler to keep its own message.
        try{
            // Set before GraphPane is built, because building it or importing into it can take
            // time and throw the TimeoutException handled below.
            AppContext.setStatusMessage( MibBrowserUtil.getString( "Retrieving data to plot graph..." ) );
            GraphPane graphPane = new GraphPane( _addressCombo,_agentProp,_oids );
            String paneName = graphPane.getPaneName();
            MainTabbedPane objTabPane = AgentPropertiesStore.getMainTabbedPane();
            //从文件导入数据
            if( _fileToImport != null ) {
                // The file name replaces the generated pane name as the tab title, e.g. "cpu.csv".
                graphPane.doImport(_fileToImport);
                paneName = _fileToImport.getName();
            }
            objTabPane.addTab( paneName, graphPane, graphPane.getCloseListener() );
            objTabPane.setSelectedComponent( graphPane );
            // Registering the pane lets later workers find it by name through getGraphPane.
            GraphPaneRegistry.getGraphPanes().add( graphPane );
            AppContext.setStatusMessage( MibBrowserUtil.getString( "Graph window initialized." ) );
        }catch( TimeoutException ex ) {
            ex.printStackTrace();
            AppContext.setStatusMessage( "" );
            showError( MibBrowserUtil.getString( MibBrowserUtil.CONNECT_ERROR_MSG ) );
        } catch( NumberFormatException ex ) {
            ex.printStackTrace();
            Log.error( "Can't do graphing.", ex );
            AppContext.setStatusMessage( "" );
            showError( MibBrowserUtil.getString( "Cannot plot graph for the selected node. Only numerical nodes can be graphed." ) );
        } catch( RuntimeException ex ) {
            ex.printStackTrace();
            AppContext.setStatusMessage( "" );
            showError( MibBrowserUtil.getString( "Cannot plot graph. A numerical node must be selected first." ) );
        } catch( Exception ex ) {
            ex.printStackTrace();
            Log.error( ex );
            AppContext.setStatusMessage( "" );
            showError( MibBrowserUtil.getString( "Failed to open graph view" ) );
        }
    }

    /**
     * 打开图表
     */
    public void openInGraphPane() {
	    	boolean needCutOff = BasePanel.isSuppressed();
			// Does nothing when no registered pane has this worker's name.
			GraphPane graphPane = getGraphPane();
			if( graphPane != null ) {
		        AgentPropertiesStore.getMainTabbedPane().setSelectedComponent(graphPane);
		        MibChartPanel chartPane = graphPane.getChartPane();
		        // Old chart data is cleared before reconnecting, so no points from the previous
		        // run remain.
		        chartPane.clear();
		        SnmpConnector connector = graphPane.getConnector();
		        try{
		            // Every agent behind the address combo is tried. Each successful connection
		            // rebuilds the dataset, so the series of the last successful agent are the
		            // ones left shown.
		            AgentProperties[] agentSet = AgentPropertiesStore.getAgentProp( MibComboBars.getAddressCombo() );//所有节点信息
		            for(AgentProperties agentProp : agentSet) {
		                connector.initConnector(agentProp, _oids);
		                // With isSuppressed() true, the loop stops after the first initConnector,
		                // before any series are built.
		                if (needCutOff) {
		                    break;
		                }
		                // Agents that fail to connect are skipped without a message.
		                if( !connector.isSuccessful() ) {
		                    continue;
		                }
		                Map timeSeriesMap = chartPane.getTimeSeriesMap();
		                TimeSeriesCollection dataset = chartPane.getDataset();
		                // Drops the series of any earlier agent or run before new ones are added.
		                dataset.removeAllSeries();
		                List names = connector.getNames();
		                int size = names.size();
		                for( int i=0; i<size; i++ ) {
		                    String name = names.get(i).toString();
		                    TimeSeries timeSeries = new TimeSeries( name,Millisecond.class);
		                    //数据缓存区最大值
		                    timeSeries.setMaximumItemCount(AppContext.getConfig().getMaxSeriesItem());
		                    dataset.addSeries( timeSeries );
		                    timeSeriesMap.put( name, timeSeries );
		                    // With isSuppressed() true, only the first name gets a series.
		                    if (needCutOff) {
		                        break;
		                    }
		                }

		                // Runs once per successful agent, after all series exist for the current
		                // name list.
		                graphPane.initFileWriter();
		                //设置更新图表数据
		                graphPane.setUpdateGo();
		                graphPane.setModel( new ChartDataTableModel( names,chartPane ) );
		                graphPane.writeName();
		            }
		        } catch( TimeoutException ex ) {
		            ex.printStackTrace();
		            // A connector that is stopped gets no dialog for a timeout, a bad number or
		            // another checked failure; a RuntimeException is reported either way.
		            if( connector == null || !connector.isStopped() ) {
		            	AppContext.setStatusMessage("");
			            showError( MibBrowserUtil.getString( MibBrowserUtil.CONNECT_ERROR_MSG ) );
			        }
		        } catch( NumberFormatException ex ) {
		            ex.printStackTrace();
		            if( connector == null || !connector.isStopped() ) {
		            	AppContext.setStatusMessage("");
			            showError( MibBrowserUtil.getString( "Cannot plot graph for the selected node. Only numerical nodes can be graphed." ) );
			        }
		        } catch( RuntimeException ex ) {
		            ex.printStackTrace();
	            	AppContext.setStatusMessage("");
	            	// Reports the exception's own message rather than a fixed text.
	            	showError( ex.getMessage() );
		        } catch( Exception ex ) {
		            ex.printStackTrace();
		            Log.error( ex );
		            if( connector == null || !connector.isStopped() ) {
		            	AppContext.setStatusMessage("");
		            	showError( ex.getMessage() );
		            }
		        }
			}
    }

    /**
     * 获取监视图表
     * @return	监视图表
     */
    public GraphPane getGraphPane() {
		    // Searches the registry in order for the first pane whose name equals _paneName; when
		    // isNotSuppressed() is false, only the first pane is checked.
		    List panes = GraphPaneRegistry.getGraphPanes();
	    	boolean needCutOff = BasePanel.isNotSuppressed();
		    int size = panes.size();
		    for(int i=0; i<size; i++) {
		        GraphPane graphPane = (GraphPane) panes.get(i);
		        String paneName = graphPane.getPaneName();
		        if( paneName.equals( _paneName ) ) {
		            return graphPane;
		        }
		        if (!needCutOff) {
	                break;
	            }
		    }
	    return null;
    }
}
