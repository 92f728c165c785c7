/*
 * Holds one crossword grid cell. An answer cell keeps the expected letter and the typed one. A
 * question cell points to one or two CrossEntry objects. newQuestion starts a SINGLEQUESTION cell,
 * and addQuestion appends a second entry and switches it to DOUBLEQUESTION. getContent and
 * getArrowDirection take a side, 0 or 1, to pick the entry.
 */
package de.dalmelor.martin.crossword;

import java.util.ArrayList;

public class CrossCell {
    private CrossData.CellType cellType;
    private String requiredContent;
    /**
     * One-element array so getContent can return it directly; setContent writes slot 0.
     */
    private String[] content = new String[1];
    private boolean selected;
    private ArrayList<CrossEntry> entries = new ArrayList<CrossEntry>();

    public CrossCell(CrossData.CellType cellType) {
        this.cellType = cellType;
    }

    public boolean getIsSelected(){
        return selected;
    }

    public void setSelection(boolean isSelected){
        selected = isSelected;
    }

    public CrossEntry.AnswerState getAnswerState(){
        String[] answers = getContent(0);
        // An answer cell with no typed letter gives NONE; a typed "a" against required "A" counts
        // as CORRECT.
        if(answers!= null && answers[0]!=null){
            return answers[0].equalsIgnoreCase(requiredContent)?CrossEntry.AnswerState.CORRECT:CrossEntry.AnswerState.WRONG;
        }
        return CrossEntry.AnswerState.NONE;
    }

    public static CrossCell newQuestion(CrossEntry entry){
        CrossCell newCrossCell = new CrossCell(CrossData.CellType.SINGLEQUESTION);
        newCrossCell.entries.add(entry);
        return newCrossCell;
    }

    public boolean isFirst(CrossEntry entry) {
        boolean result = false;
        try {
            // Compares by identity; a cell with no entries throws, which is caught, giving false.
            result = entries.get(0) == entry;
        } catch (IndexOutOfBoundsException e) {}
        return result;
    }

    public static CrossCell newAnswer(String requiredContent, String content) {
        CrossCell newCrossCell = new CrossCell(CrossData.CellType.ANSWER);
        newCrossCell.requiredContent = requiredContent;
        // Works only because the constructor has already set the type to ANSWER; setContent
        // ignores other types.
        newCrossCell.setContent(content);
        return newCrossCell;
    }
    public void setCellType(CrossData.CellType ct){
        this.cellType = ct;
    }

    public int getArrowDirection(int side){
        int result = -1;
        // Gives -1 for sides above 1 and for answer cells; a single question ignores side.
        if (side <= 1)
            switch (this.cellType) {
                case SINGLEQUESTION:
                    result = entries.get(0).arrow;
                    break;
                case DOUBLEQUESTION:
                    result = entries.get(side).arrow;
                    break;
                default:
                    break;
            }
        return result;
    }

    public CrossData.CellType getCellType() {
        return cellType;
    }

    public void setContent(String s) {
        // Question cells keep no content of their own, so the call does nothing for them.
        switch (cellType) {
            case ANSWER:
                if (content == null) {
                    content = new String[]{s};
                } else {
                    content[0] = s;
                }
                break;
            default:
                break;
        }
    }

    public String[] getContent(int side) {
        String[] result = null;
        // Sides above 1 and types without content give null.
        if (side <= 1)
            switch (this.cellType) {
                case ANSWER:
                    result = content;
                    break;
                case SINGLEQUESTION:
                    result = entries.get(0).questionBroken;
                    break;
                case DOUBLEQUESTION:
                    result = entries.get(side).questionBroken;
                    break;
                default:
                    break;
            }
        return result;
    }

    public void addQuestion(CrossEntry entry) {
        // The added entry becomes index 1, which is side 1 in getContent and getArrowDirection.
        this.entries.add(entry);
        setCellType(CrossData.CellType.DOUBLEQUESTION);
    }
}
