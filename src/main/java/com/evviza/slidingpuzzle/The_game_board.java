/*
 * Draws a sliding-puzzle board from one shared bitmap, either as the whole cropped picture
 * (sliding states 5 and 6) or as a grid of tiles placed according to what_slide_where. Both
 * onMeasure and onDraw compare the bitmap's aspect ratio with the available area. onMeasure can
 * shrink the view to the bitmap's ratio. onDraw instead crops the bitmap to the canvas ratio,
 * using the align fields to choose which part is kept. Callers change the public fields
 * (selection, sliding_state, displacement) and redraw, so the view holds no animation logic of its
 * own.
 */
package com.evviza.slidingpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class The_game_board extends View
{
    /**
     * Static, so every board draws the same bitmap. It must be assigned before this view is
     * measured or drawn, because both methods read its size without a null check.
     */
    public static Bitmap the_bitmap;

    public int puzzle_width = 0;
    public int puzzle_height = 0;
    /**
     * Indexed [x][y]. Each cell holds the id of the tile shown there, and the id equal to
     * empty_spot_id marks the gap. The constructor keeps the caller's array itself, so the
     * caller's later moves show up on the next draw.
     */
    public int[][] what_slide_where;
    public int empty_spot_id;
    /**
     * Grid cell of the tile the user picked. The constructor does not set it, so the caller must
     * fill it in before any sliding state from 1 to 4 is drawn.
     */
    public int current_selected_x;
    public int current_selected_y;
    /**
     * 0 draws the board at rest with the gap filled. 1 to 4 shift a run of tiles up, right, down
     * and left. 5 shows the cropped picture, and 6 shows it with a grid.
     */
    public int sliding_state = 0;
    /**
     * Pixel offset for the tiles that are sliding, clamped to between zero and one cell size
     * during drawing.
     */
    public int displacement = 0;
    
    public int image_horizontal_align;
    public int image_vertical_align;
    public boolean use_entire_image;
    public int line_thickness;
    public int line_color;
    public int empty_slide_color;
    public boolean show_lines_on_puzzle;
    public boolean show_lines_on_example;
    public boolean show_number;
    public int number_color;

    /**
     * Stores every setting as given. The selection fields and displacement keep their defaults
     * until the caller sets them.
     */
    public The_game_board(Context context, int puzzle_width, int puzzle_height, int[][] what_slide_where, int empty_spot_id, int sliding_state,
                          boolean use_entire_image,
                          int image_horizontal_align, int image_vertical_align, int line_thickness, int line_color,
                          int empty_slide_color, int number_color, boolean show_number,
                          boolean show_lines_on_example,
                          boolean show_lines_on_puzzle) {
        super(context);
        this.puzzle_width = puzzle_width;
        this.puzzle_height = puzzle_height;
        this.what_slide_where = what_slide_where;
        this.empty_spot_id = empty_spot_id;
        this.sliding_state = sliding_state;
        this.use_entire_image = use_entire_image;
        this.image_horizontal_align = image_horizontal_align;
        this.image_vertical_align = image_vertical_align;
        this.line_thickness = line_thickness;
        this.line_color = line_color;
        this.empty_slide_color = empty_slide_color;
        this.number_color = number_color;
        this.show_number = show_number;
        this.show_lines_on_example = show_lines_on_example;
        this.show_lines_on_puzzle = show_lines_on_puzzle;
    }

    /**
     * Example with use_entire_image on: a 1000x500 bitmap in an 800x800 spec gives ratios 1.25 and
     * 0.625, so the else branch picks 800 wide and round(500*800/1000)=400 high, which keeps the
     * bitmap's 2:1 shape.
     */
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        if( use_entire_image ) {
            int measure_width = MeasureSpec.getSize( widthMeasureSpec );
            int measure_height = MeasureSpec.getSize( heightMeasureSpec );

            int measured_dimension_width;
            int measured_dimension_height;

            // The axis on which the bitmap is relatively larger limits the size; the other side is
            // scaled to match.
            if( the_bitmap.getWidth() / (double)measure_width < the_bitmap.getHeight() / (double)measure_height ) {
                measured_dimension_width = (int)Math.round( the_bitmap.getWidth() * (double)measure_height / the_bitmap.getHeight() );
                measured_dimension_height = measure_height;
            } else {
                measured_dimension_width = measure_width;
                measured_dimension_height = (int)Math.round( the_bitmap.getHeight() * (double)measure_width / the_bitmap.getWidth() );
            }

            setMeasuredDimension( measured_dimension_width, measured_dimension_height );
        } else {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        Paint p = new Paint();

        int image_misalignment;
        boolean height_empty_space;

        // Finds how much of the bitmap must be cut from each side so its ratio matches the canvas.
        // Example: a 1000x500 bitmap on a 400x400 canvas gives ratios 2.5 and 1.25, so the else
        // branch runs: round((1000-500*400/400)/2)=250 pixels are cut from the width.
        // height_empty_space is false, meaning the crop runs horizontally.
        if( the_bitmap.getWidth() / (double)canvas.getWidth() < the_bitmap.getHeight() / (double)canvas.getHeight() ) {
            image_misalignment = (int)Math.round( ( the_bitmap.getHeight() - the_bitmap.getWidth() * (double) canvas.getHeight() / canvas.getWidth() ) / 2.0d );
            height_empty_space = true;
        } else {
            image_misalignment = (int)Math.round( ( the_bitmap.getWidth() - the_bitmap.getHeight() * (double) canvas.getWidth() / canvas.getHeight() ) / 2.0d );
            height_empty_space = false;
        }

        if( sliding_state == 5 || sliding_state == 6 ) {
            Rect source = new Rect();
            if( height_empty_space ) {
                // The align value times the misalignment is cut from the start and (2 - align)
                // times it from the end. Align 0, 1 or 2 keeps the top, the middle or the bottom,
                // and those values keep the rectangle inside the bitmap. In the example, align 1
                // gives columns 250 to 750.
                source.set( 0, image_misalignment * image_vertical_align, the_bitmap.getWidth(), the_bitmap.getHeight() - image_misalignment * ( 2 - image_vertical_align ) );
            } else {
                source.set( image_misalignment * image_horizontal_align, 0, the_bitmap.getWidth() - image_misalignment * ( 2 - image_horizontal_align ), the_bitmap.getHeight() );
            }

            Rect destination = new Rect();
            destination.set( 0, 0, canvas.getWidth(), canvas.getHeight() );
            canvas.drawBitmap( the_bitmap, source, destination, null );

            if( show_lines_on_example && sliding_state == 6 ) {
                p.setColor( line_color );
                p.setStrokeWidth( line_thickness );

                double width_as_double = canvas.getWidth() / (double)puzzle_width;
                double height_as_double = canvas.getHeight() / (double)puzzle_height;
                int p_x;
                int p_y;
                // Uses <= so the outer border is drawn as well as the inner lines, puzzle_height+1
                // rows in all.
                for( int y = 0; y <= puzzle_height; y++ ) {
                    p_y = (int)Math.round( y * height_as_double );
                    canvas.drawLine( 0, p_y, canvas.getWidth(), p_y, p );
                }
                for( int x = 0; x <= puzzle_width; x++ ) {
                    p_x = (int)Math.round( x * width_as_double );
                    canvas.drawLine( p_x, 0, p_x, canvas.getHeight(), p );
                }
            }
        } else {
            p.setColor( line_color );
            p.setStrokeWidth( line_thickness );
            // position of the empty spot on the board
            int selected_slide_x = 0;
            int selected_slide_y = 0;
            // Setting both counters past their bounds ends both loops at the first match. If the
            // grid holds no empty id, the position stays at (0,0).
            for( int y = 0; y < puzzle_height; y++ ) {
                for( int x = 0; x < puzzle_width; x++ ) {
                    if( what_slide_where[x][y] == empty_spot_id ) {
                        selected_slide_x = x;
                        selected_slide_y = y;
                        x = puzzle_width;
                        y = puzzle_height;
                    }
                }
            }

            double squere_height = canvas.getHeight() / (double)puzzle_height;
            double squere_width = canvas.getWidth() / (double)puzzle_width;

            int slide_x;
            int slide_y;
            int slide_width;
            int slide_height;
            double part_width;
            double part_height;

            int src_slide_x;
            int src_slide_y;

            int image_align_adjust;
            // part_width and part_height are the size of one tile in bitmap pixels, measured
            // inside the cropped area. image_align_adjust then moves every source rectangle by the
            // same crop offset used in the example view.
            if( height_empty_space ) {
                part_width = the_bitmap.getWidth() / (double)puzzle_width;
                part_height = ( the_bitmap.getHeight() - image_misalignment * 2 ) / (double)puzzle_height;
                image_align_adjust = image_vertical_align;
            } else {
                part_width = ( the_bitmap.getWidth() - image_misalignment * 2 ) / (double)puzzle_width;
                part_height = the_bitmap.getHeight() / (double)puzzle_height;
                image_align_adjust = image_horizontal_align;
            }

            image_align_adjust *= image_misalignment;

            Paint letter_paint = new Paint( Paint.ANTI_ALIAS_FLAG );
            if( show_number ) {
                int text_size;
                // The text is a third of the smaller cell side. For example, cells of 120x90 give
                // a size of 30.
                if( squere_width < squere_height ) {
                    text_size = (int)( squere_width / 3 );
                } else {
                    text_size = (int)( squere_height / 3 );
                }
                letter_paint.setColor( number_color );
                letter_paint.setTextSize( text_size );
            }

            for( int y = 0; y < puzzle_height; y++ ) {
                for( int x = 0; x < puzzle_width; x++ ) {
                    if( what_slide_where[x][y] == empty_spot_id ) {
                        // The gap is painted only at rest. During a slide the empty cell is left
                        // undrawn, so the tiles moving into it are not covered.
                        if( sliding_state == 0 ) {
                            p.setStyle( Paint.Style.FILL );
                            p.setColor( empty_slide_color );
                            canvas.drawRect( Math.round( x * squere_width ), Math.round( y * squere_height ), Math.round( ( x + 1 ) * squere_width ), Math.round( ( y + 1 ) * squere_height ), p );
                            p.setColor( line_color );
                            slide_x = (int)Math.round( x * squere_width );
                            slide_y = (int)Math.round( y * squere_height );
                            slide_width = (int)Math.round( ( x + 1 ) * squere_width );
                            slide_height = (int)Math.round( ( y + 1 ) * squere_height );
                            // Only inner edges are drawn, skipping any that lie on the board's
                            // outer border.
                            if( show_lines_on_puzzle ) {
                                if( x != 0 ) {
                                    canvas.drawLine( slide_x, slide_y, slide_x, slide_height, p );
                                }
                                if( x != ( puzzle_width - 1 ) ) {
                                    canvas.drawLine( slide_width, slide_y, slide_width, slide_height, p );
                                }
                                if( y != 0 ) {
                                    canvas.drawLine( slide_x, slide_y, slide_width, slide_y, p );
                                }
                                if( y != ( puzzle_height - 1 ) ) {
                                    canvas.drawLine( slide_x, slide_height, slide_width, slide_height, p );
                                }
                            }
                        }
                    } else {
                        // Turns a tile id back into its home cell in the picture. Row-major order
                        // gives id = row*width + col; with width 4, id 6 comes from column 2, row
                        // 1.
                        src_slide_x = what_slide_where[x][y] % puzzle_width;
                        src_slide_y = ( what_slide_where[x][y] - src_slide_x ) / puzzle_width;

                        Rect source = new Rect();
                        if( height_empty_space ) {
                            source.set( (int)Math.round( src_slide_x * part_width ), (int)Math.round( src_slide_y * part_height ) + image_align_adjust, (int)Math.round( ( src_slide_x + 1 ) * part_width ), (int)Math.round( ( src_slide_y + 1 ) * part_height ) + image_align_adjust );
                        } else {
                            source.set( (int)Math.round( src_slide_x * part_width ) + image_align_adjust, (int)Math.round( src_slide_y * part_height ), (int)Math.round( ( src_slide_x + 1 ) * part_width ) + image_align_adjust, (int)Math.round( ( src_slide_y + 1 ) * part_height ) );
                        }

                        Rect destination = new Rect();

                        int select_adjust = 0;
                        // Upward slide: the tiles in the selected column, from just below the gap
                        // down to the selected tile, move up by the clamped displacement.
                        if( sliding_state == 1 && x == current_selected_x && current_selected_y >= y && selected_slide_y < y ) {
                            select_adjust = displacement;
                            if( select_adjust < 0 ) {
                                select_adjust = 0;
                            } else if( select_adjust > squere_height ) {
                                select_adjust = (int)Math.round( squere_height );
                            }
                            if( sliding_state == 1 ) {
                                select_adjust = -select_adjust;
                            }
                            destination.set( (int)Math.round( x * squere_width ), select_adjust + (int)Math.round( y * squere_height ), (int)Math.round( ( x + 1 ) * squere_width ), select_adjust + (int)Math.round( ( y + 1 ) * squere_height ) );
                        } else if( sliding_state == 2 && y == current_selected_y && current_selected_x <= x && selected_slide_x > x ) {
                            select_adjust = displacement;
                            if( select_adjust < 0 ) {
                                select_adjust = 0;
                            } else if( select_adjust > squere_width ) {
                                select_adjust = (int)Math.round( squere_width );
                            }
                            if( sliding_state == 4 ) {
                                select_adjust = -select_adjust;
                            }
                            destination.set( select_adjust + (int)Math.round( x * squere_width ), (int)Math.round( y * squere_height ), select_adjust + (int)Math.round( ( x + 1 ) * squere_width ), (int)Math.round( ( y + 1 ) * squere_height ) );
                        } else if( sliding_state == 3 && x == current_selected_x && current_selected_y <= y && selected_slide_y > y ) {
                            select_adjust = displacement;
                            if( select_adjust < 0 ) {
                                select_adjust = 0;
                            } else if( select_adjust > squere_height ) {
                                select_adjust = (int)Math.round( squere_height );
                            }
                            if( sliding_state == 1 ) {
                                select_adjust = -select_adjust;
                            }
                            destination.set( (int)Math.round( x * squere_width ), select_adjust + (int)Math.round( y * squere_height ), (int)Math.round( ( x + 1 ) * squere_width ), select_adjust + (int)Math.round( ( y + 1 ) * squere_height ) );
                        } else if( sliding_state == 4 && y == current_selected_y && current_selected_x >= x && selected_slide_x < x ) {
                            select_adjust = displacement;
                            if( select_adjust < 0 ) {
                                select_adjust = 0;
                            } else if( select_adjust > squere_width ) {
                                select_adjust = (int)Math.round( squere_width );
                            }
                            if( sliding_state == 4 ) {
                                select_adjust = -select_adjust;
                            }
                            destination.set( select_adjust + (int)Math.round( x * squere_width ), (int)Math.round( y * squere_height ), select_adjust + (int)Math.round( ( x + 1 ) * squere_width ), (int)Math.round( ( y + 1 ) * squere_height ) );
                        } else {
                            destination.set( (int)Math.round( x * squere_width ), (int)Math.round( y * squere_height ), (int)Math.round( ( x + 1 ) * squere_width ), (int)Math.round( ( y + 1 ) * squere_height ) );
                        }

                        p.setColor( line_color );

                        canvas.drawBitmap( the_bitmap, source, destination, null );

                        // The lines are drawn around the shifted destination, so a moving tile's
                        // outline travels with it.
                        if( show_lines_on_puzzle ) {
                            int x_start = destination.left;
                            int y_start = destination.top;
                            int x_end = destination.right;
                            int y_end = destination.bottom;

                            canvas.drawLine( x_start, y_start, x_start, y_end, p );
                            canvas.drawLine( x_end, y_start, x_end, y_end, p );
                            canvas.drawLine( x_start, y_start, x_end, y_start, p );
                            canvas.drawLine( x_start, y_end, x_end, y_end, p );
                        }

                        if( show_number ) {
                            // Tile ids start at 0, so the shown number is the id plus one.
                            String letter = "" + ( what_slide_where[x][y] + 1 );
                            Rect bounds = new Rect();
                            letter_paint.getTextBounds( letter, 0, letter.length(), bounds );

                            // Centers the text in the cell. For example, a 120-pixel cell with
                            // text 30 pixels high puts the baseline 45 pixels above the tile's
                            // bottom.
                            canvas.drawText( letter, destination.left + (int)( ( squere_width - bounds.width() ) / 2 ), destination.bottom - (int)( ( squere_height - bounds.height() ) / 2 ), letter_paint );
                        }
                    }
                }
            }
        }
    }
}
